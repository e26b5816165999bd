/* Stand-in: the file picker library's sort order under its renamed name (zt.b_2). */
package zt

enum class b_2 { NAME }
