// Stand-in for Fleet's file utilities.
package fleet.common.util

import fleet.api.FileAddress
import fleet.api.SourcePosition

fun getFileAddress(file: FileAddress): FileAddress? = file

fun SourcePosition.getFileOrDirectory(): FileAddress? = file
