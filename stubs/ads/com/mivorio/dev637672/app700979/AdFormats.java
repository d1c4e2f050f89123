// Stand-in for the ad service, which is not rebuilt here: the ad formats the app asks for.
package com.mivorio.dev637672.app700979;

final class AdFormats {

    private AdFormats() {
    }

    enum AdFormat {
        CONTENT
    }
}
