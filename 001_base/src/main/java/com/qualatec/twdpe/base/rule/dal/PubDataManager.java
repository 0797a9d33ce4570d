/*
 * Empty placeholder class with no fields or methods.
 */
package com.qualatec.twdpe.base.rule.dal;

public class PubDataManager {

}
