/*
 * Mutable public fields only: a code, a display name and the parent's code.
 */
package com.hn.client.city;

/**
 * A city (or a group) of the cities table.
 */
public class CityEntry {
    public String code;
    public String name;
    public String parentCode;
}
