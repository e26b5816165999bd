package options

/** Options of a live session being joined (no members are called yet). */
class SessionOptions
