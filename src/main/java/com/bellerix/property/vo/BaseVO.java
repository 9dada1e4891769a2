package com.bellerix.property.vo;

/**
 * Empty type with no fields or methods; BaseModel and several list rows (such as RsRenZheng.RenZheng
 * and CarListVO) extend it.
 */
public class BaseVO {
}
