/*
 * Declares a service interface with no methods, implemented by PubDataManagerImpl.
 */
package com.qualatec.twdpe.base.rule;

public interface IPubDataManager {

}
