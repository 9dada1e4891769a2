/*
 * Declares a class with no fields or methods in this package.
 */
package com.bellerix.property.vo;

public class SUsersAuthInfoVO {
}
