/*
 * Stand-in for LitePal's DataSupport, which is not served: no code saves or reads the model that
 * extends it, so it has no members.
 */
package org.litepal.crud;

/**
 * Lacks LitePal's save and query methods.
 */
public class DataSupport {
}
