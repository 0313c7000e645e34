/*
 * Holds the home-page poster images; the list is not initialised and stays null until it is set.
 */
package com.erp.sunon.model.response;

import com.erp.sunon.model.PosterImageModel;

import java.util.List;

/**
 * 首页广告图片应答数据
 */
public class ImageResponse extends Response {

	private List<PosterImageModel> list;

	public List<PosterImageModel> getList() {
		return list;
	}

	public void setList(List<PosterImageModel> list) {
		this.list = list;
	}
}
