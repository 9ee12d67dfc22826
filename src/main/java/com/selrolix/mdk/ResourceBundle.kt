/*
 * Describes a named resource by its path and unsigned version, compared by value.
 */
package com.selrolix.mdk

data class ResourceBundle(val name: String, val path: String, val version: UInt)
