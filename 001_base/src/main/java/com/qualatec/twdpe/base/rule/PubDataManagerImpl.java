/*
 * Serializable implementation of IPubDataManager that defines nothing beyond what BaseImplSupport
 * provides.
 */
package com.qualatec.twdpe.base.rule;

import com.qualatec.twdpe.base.common.BaseImplSupport;

import java.io.Serializable;

public class PubDataManagerImpl extends BaseImplSupport implements IPubDataManager, Serializable {

	private static final long serialVersionUID = 1L;

}
