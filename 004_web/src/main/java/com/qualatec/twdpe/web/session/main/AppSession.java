/*
 * Session over the servlet container's HttpSession, with every method delegating straight to it.
 * The session is fetched once in the constructor by request.getSession(), which creates one when
 * the request has none.
 */
package com.qualatec.twdpe.web.session.main;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 
 * 功能：基于容器HttpSession的会话对象
 * 
 */
public class AppSession implements Session {
	private HttpSession session;

	public AppSession(HttpServletRequest request,HttpServletResponse response) {
		this.session = request.getSession();
	}

	@Override
	public long getCreationTime() {
		return session.getCreationTime();
	}

	@Override
	public String getId() {
		return session.getId();
	}

	@Override
	public Object getAttribute(String name) {
		return session.getAttribute(name);
	}

	@Override
	public void setAttribute(String name, Object value) {
		session.setAttribute(name, value);
	}

	@Override
	public void removeAttribute(String name) {
		session.removeAttribute(name);
	}

	@Override
	public void invalidate() {
		// After this, the wrapped HttpSession throws IllegalStateException on further attribute
		// calls, and this object still refers to it.
		session.invalidate();
	}

}
