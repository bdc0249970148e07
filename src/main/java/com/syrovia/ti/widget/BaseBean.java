/*
 * Empty serializable base type that declares only a fixed serialVersionUID.
 */
package com.syrovia.ti.widget;

import java.io.Serializable;

public class BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
