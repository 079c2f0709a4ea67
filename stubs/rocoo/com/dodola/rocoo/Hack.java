// Stands in for RocooFix's Hack class, which the app's classes only name.
package com.dodola.rocoo;

public class Hack {
}
