package com.bellerix.property.vo;

/**
 * Empty type with no fields or methods; the records in this package extend BaseModel rather than
 * this.
 */
public class BaseVO {
}
