/*
 * An empty public class that declares no fields, constructors or methods.
 */
package com.rallato.pool;

public class DataBindingTriggerClass {

}
