package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the old WeChat SDK (no WeChat here): what a share shows. */
public class WXMediaMessage {

    public interface IMediaObject {
    }

    public String title;
    public String description;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
