package com.selrolix.mdk.spatial

/**
 * An auxiliary file of a building or tile, stored under [path] at [version].
 */
class AuxiliaryFile internal constructor(
    /** The purpose value the file is registered with */
    val purpose: Int,
    /** File name */
    val name: String,
    /** Full path of the file on the device */
    val path: String,
    /** Version of the file */
    val version: UInt,
) {
    /**
     * The purposes auxiliary files are requested for; [value] is the type the core gives.
     */
    enum class Purpose(val value: Int) {
        /** Files the SDK itself uses; always enabled. */
        Internal(0),
    }
}
