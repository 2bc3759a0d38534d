package com.mivorio.dev680484.app750038;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(GlideBuilder builder) {
        // Prefers ARGB_8888 decoding, which keeps alpha and full colour depth.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
