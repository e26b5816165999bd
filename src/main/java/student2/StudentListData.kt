/*
 * An empty class with no members, state or behaviour of its own.
 */
package student2

class StudentListData
