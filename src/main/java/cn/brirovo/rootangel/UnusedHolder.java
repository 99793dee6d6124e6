/*
 * Declares an empty public final class with no fields or methods.
 */
package cn.brirovo.rootangel;

public final class UnusedHolder {

}
