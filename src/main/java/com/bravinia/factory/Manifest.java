/*
 * Declares one permission-name string constant, nested in a permission holder class.
 */
package com.bravinia.factory;

public final class Manifest {
    public static final class permission {
        public static final String RECEIVE_ADM_MESSAGE = "com.bravinia.factory.permission.RECEIVE_ADM_MESSAGE";
    }
}
