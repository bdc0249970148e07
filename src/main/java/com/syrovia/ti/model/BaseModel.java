/*
 * Declares an empty abstract base type with no members.
 */
package com.syrovia.ti.model;

public abstract class BaseModel {
}
