/*
 * Common serializable base for the model classes in this package.
 */
package com.erp.sunon.model;

import java.io.Serializable;

public class BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;
}
