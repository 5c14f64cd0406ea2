/*
 * Holds one share account, with its ShareUserId, name and token, plus a YhaUserId, as plain
 * getters and setters.
 */
package com.ralsanix.app.model.userinfo;

import com.ralsanix.common.db.FrameDbBaseInfo;

public class ShareUserInfo extends FrameDbBaseInfo {
    /**
     * The fields start with capitals, so the setters assign them without this. Like the stored
     * records in this package, it extends FrameDbBaseInfo, but nothing here reads or writes the
     * database.
     */
    String ShareUserId;
    String YhaUserId;
    String ShareUserName;
    String ShareUserToken;

    public void setShareUserId(String shareUserId) {
        ShareUserId = shareUserId;
    }

    public void setYhaUserId(String yhaUserId) {
        YhaUserId = yhaUserId;
    }

    public void setShareUserName(String shareUserName) {
        ShareUserName = shareUserName;
    }

    public void setShareUserToken(String shareUserToken) {
        ShareUserToken = shareUserToken;
    }

    public String getShareUserId() {
        return ShareUserId;
    }

    public String getYhaUserId() {
        return YhaUserId;
    }

    public String getShareUserName() {
        return ShareUserName;
    }

    public String getShareUserToken() {
        return ShareUserToken;
    }
}
