/*
 * Runs the mapped statement "test.get" through the inherited session and prints its single result.
 */
package com.qualatec.twdpe.dal.batis.spring;

public class SpringSessionSupportExample extends SessionDaoSupport {
	public void test() {
		// test.get name为sqlmap中的定义
		System.out.println("*******" + this.getSession().selectOne("test.get"));
	}
}
