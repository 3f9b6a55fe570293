/*
 * Empty class with no members or behaviour.
 */
package com.mirevia.ziksa;

public class DataBindingInfo {
}
