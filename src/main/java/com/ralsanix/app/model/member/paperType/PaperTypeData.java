/*
 * Supplies a fixed list of six paper-type options through getData, and no remote request is made.
 * Each entry takes a MemberCommon id and the resource id that MemberCommon.paperTypeMapper returns
 * for that same id. Because of this, every id used here needs a matching entry in the mapper. The
 * list is then rendered and clicked through PaperTypeListItem.
 */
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
	/**
	 * Built once in the constructor and returned as-is by getData, so all callers share and can
	 * modify this one list.
	 */
	private List<PaperTypeListItem> paperTypeItemList = new ArrayList<PaperTypeListItem>();

	public PaperTypeData() {
		// The six adds fix the list order, from PAPER_mainLandCard first to PAPER_SoliderCard
		// last. The same id is used for both setId and the mapper lookup, which keeps each label
		// matched to its id.
		paperTypeItemList.add(new PaperTypeListItem().setId(MemberCommon.PAPER_mainLandCard).setPaperTypeRes(
				MemberCommon.paperTypeMapper.get(MemberCommon.PAPER_mainLandCard)));
		paperTypeItemList.add(new PaperTypeListItem().setId(MemberCommon.PAPER_passCard).setPaperTypeRes(
				MemberCommon.paperTypeMapper.get(MemberCommon.PAPER_passCard)));
		paperTypeItemList.add(new PaperTypeListItem().setId(MemberCommon.PAPER_chPassport).setPaperTypeRes(
				MemberCommon.paperTypeMapper.get(MemberCommon.PAPER_chPassport)));
		paperTypeItemList.add(new PaperTypeListItem().setId(MemberCommon.PAPER_chStayLimit).setPaperTypeRes(
				MemberCommon.paperTypeMapper.get(MemberCommon.PAPER_chStayLimit)));
		paperTypeItemList.add(new PaperTypeListItem().setId(MemberCommon.PAPER_fgPassport).setPaperTypeRes(
				MemberCommon.paperTypeMapper.get(MemberCommon.PAPER_fgPassport)));
		paperTypeItemList.add(new PaperTypeListItem().setId(MemberCommon.PAPER_SoliderCard).setPaperTypeRes(
				MemberCommon.paperTypeMapper.get(MemberCommon.PAPER_SoliderCard)));
	}

	/**
	 * Every obtain method returns false and leaves the list alone, and obtainTag returns null.
	 * Because of this, getData is the only way the list reaches callers.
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
		return paperTypeItemList;
	}
	@Override
	public boolean obtainDataBlock(RequestParams params, String obtainDataUrl) {
		return false;
	}

}
