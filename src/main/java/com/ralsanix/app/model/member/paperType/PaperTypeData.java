package com.ralsanix.app.model.member.paperType;

import com.lidroid.xutils.http.RequestParams;
import com.ralsanix.app.commonsetting.sammy.MemberCommon;
import com.ralsanix.app.model.remotedata.AbstRemoteData;
import com.ralsanix.app.model.remotedata.RemoteData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 发票数据
 *
 */
public class PaperTypeData extends AbstRemoteData {
	private List<PaperTypeListItem> paperTypeItemList = new ArrayList<PaperTypeListItem>();

	/**
	 * Six fixed invoice types with ids "1" to "6". Each id is also the key into
	 * MemberCommon.paperTypeMapper for its string resource. The lookup happens once, at
	 * construction.
	 */
	public PaperTypeData() {
		paperTypeItemList.add(new PaperTypeListItem().setId("1").setPaperTypeRes(
				MemberCommon.paperTypeMapper.get("1")));
		paperTypeItemList.add(new PaperTypeListItem().setId("2").setPaperTypeRes(
				MemberCommon.paperTypeMapper.get("2")));
		paperTypeItemList.add(new PaperTypeListItem().setId("3").setPaperTypeRes(
				MemberCommon.paperTypeMapper.get("3")));
		paperTypeItemList.add(new PaperTypeListItem().setId("4").setPaperTypeRes(
				MemberCommon.paperTypeMapper.get("4")));
		paperTypeItemList.add(new PaperTypeListItem().setId("5").setPaperTypeRes(
				MemberCommon.paperTypeMapper.get("5")));
		paperTypeItemList.add(new PaperTypeListItem().setId("6").setPaperTypeRes(
				MemberCommon.paperTypeMapper.get("6")));
	}

	/**
	 * The data is local only. All obtain methods return false, and obtainTag returns null.
	 */
	@Override
	public boolean obtainDataBlock(Map<String, Object> params,
			String obtainDataUrl) {
		return false;
	}

	@Override
	public boolean obtainDataCallback(Map<String, Object> params,
			RemoteData.ObtainDataCallback callback, String obtainDataUrl,
			RemoteData remoteData) {
		return false;
	}

	@Override
	public boolean obtainDataCallback(RequestParams params,
			RemoteData.ObtainDataCallback callback, String obtainDataUrl,
			RemoteData remoteData) {
		return false;
	}

	@Override
	public boolean obtainData() {
		return false;
	}
	@Override
	public Object obtainTag() {
		return null;
	}
	@Override
	public Object getData() {
		// The live list is returned, not a copy, so a caller's changes persist across calls.
		return paperTypeItemList;
	}
	@Override
	public boolean obtainDataBlock(RequestParams params, String obtainDataUrl) {
		return false;
	}

}
