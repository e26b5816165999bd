/* Stand-in: the renamed name (rebus.permissionutils.a_2) under which callers reach PermissionEnum. */
package rebus.permissionutils

typealias a_2 = PermissionEnum
