package cn.brirovo.rootangel.misc;

/**
 * Placeholder
 * 
 */
public class Placeholder {
}
