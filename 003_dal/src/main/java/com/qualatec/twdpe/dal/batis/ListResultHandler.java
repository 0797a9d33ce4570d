/*
 * MyBatis result handler that appends each row object to the list given at construction or through
 * setResultList.
 */
package com.qualatec.twdpe.dal.batis;

import java.util.List;

import org.apache.ibatis.session.ResultContext;
import org.apache.ibatis.session.ReturnResultHandler;

public class ListResultHandler implements ReturnResultHandler{

	private List _list;
	
	public ListResultHandler(List list)
	{
		this._list = list;
	}
	/**
	 * Needs a non-null list; rows already added stay in any list that is later replaced.
	 */
	public void handleResult(ResultContext context) {
		_list.add(context.getResultObject());	
	}
	/**
	 * @return the _list
	 */
	public List getResultList() {
		return _list;
	}
	/**
	 * @param _list the param list to set
	 */
	public void setResultList(List _list) {
		this._list = _list;
	}


}
