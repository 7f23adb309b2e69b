package com.zenriza.pwrd.sdk.util;

/** Kept by the photo-upload screens; their images are shown through Universal Image Loader. */
public class AsyncImageLoader {
}
