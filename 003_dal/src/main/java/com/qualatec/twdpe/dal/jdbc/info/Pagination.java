/*
 * Carries paging input (1-based current page, page size, whether to count) and output (total
 * count, page count, the page's rows) between callers and the query layer. Only getStart derives a
 * value; count, allPage and list are stored as set, and nothing here keeps them consistent with
 * each other.
 */
package com.qualatec.twdpe.dal.jdbc.info;

import java.io.Serializable;
import java.util.List;

/**
 * 分页对象，当前页从1开始
 */
public class Pagination implements Serializable {

	private static final long serialVersionUID = 1L;

	private int currPage = 1; // 当前页，从1开始
	private int size; // 每页记录数
	private int count; // 总记录数
	private int allPage; // 总页数
	private boolean needCount = true; // 是否需要统计总数
	private List list; // 当前页数据

	public Pagination() {
	}

	public Pagination(int currPage, int size) {
		this.currPage = currPage;
		this.size = size;
	}

	/**
	 * 是否分页：每页记录数大于0时分页
	 */
	public boolean isRange() {
		// A size of 0, which the no-argument constructor leaves, or below 0 means no paging.
		return size > 0;
	}

	/**
	 * 是否为超大数据集（分批读取）
	 */
	public boolean isBatch() {
		// Always false in this class.
		return false;
	}

	/**
	 * 是否只统计总数
	 */
	public boolean isOnlyCount() {
		return false;
	}

	/**
	 * 当前页第一条记录的位置（从0开始）
	 */
	public int getStart() {
		// Page 3 with size 10 gives (3-1)*10 = 20; a page of 0 or below counts as the first page
		// and gives 0. The result is not checked against count, and a large page times size can
		// overflow int.
		return currPage > 0 ? (currPage - 1) * size : 0;
	}

	public int getCurrPage() {
		return currPage;
	}

	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getAllPage() {
		return allPage;
	}

	public void setAllPage(int allPage) {
		this.allPage = allPage;
	}

	public boolean isNeedCount() {
		return needCount;
	}

	public void setNeedCount(boolean needCount) {
		this.needCount = needCount;
	}

	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}
}
