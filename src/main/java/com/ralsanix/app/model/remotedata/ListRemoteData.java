/*
 * Narrows RemoteData's getData to return a List, for sources that produce list data.
 */
package com.ralsanix.app.model.remotedata;

import java.util.List;

/**
 * 远端获取列表数据接口
 */
public interface ListRemoteData extends RemoteData {

    List getData();
}
