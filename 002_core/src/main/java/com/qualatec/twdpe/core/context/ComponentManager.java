/*
 * Joins component lookup and registration with container management in one interface.
 */
package com.qualatec.twdpe.core.context;

public interface ComponentManager extends ComponentManagement, ContainerManagement {

}
