/*
 * Adds a list of child entries; children starts out null.
 */
package com.hn.client.city;

import java.util.List;

/**
 * A province: an entry with cities under it.
 */
public class CityGroup extends CityEntry {
    public List<CityEntry> children;
}
