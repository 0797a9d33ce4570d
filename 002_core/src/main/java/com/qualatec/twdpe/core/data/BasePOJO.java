/*
 * Serializable base for the plain data holders; it adds no fields.
 */
package com.qualatec.twdpe.core.data;

import java.io.Serializable;

public abstract class BasePOJO implements Serializable {

    private static final long serialVersionUID = 1L;
}
