/*
 * Empty class with no fields or methods; it only gives the type a name.
 */
package com.bellerix.property.vo;

public class HouseLease {
}
