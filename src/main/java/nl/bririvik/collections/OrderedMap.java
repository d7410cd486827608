package nl.bririvik.collections;

import java.util.LinkedHashMap;

/**
 * A Map that keeps its entries in the order they were added.
 */
public class OrderedMap<K, V> extends LinkedHashMap<K, V> {
}
