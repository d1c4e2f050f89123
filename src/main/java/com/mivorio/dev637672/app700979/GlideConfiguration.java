package com.mivorio.dev637672.app700979;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(GlideBuilder builder) {
        // Glide is asked to prefer 32-bit ARGB decoding, which uses more memory per image than
        // RGB_565.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
