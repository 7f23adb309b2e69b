// Stand-in for the Facebook SDK's base of shared content (com.facebook.share.model.ShareContent).
package com.facebook.share.model;

public abstract class ShareContent {
}
