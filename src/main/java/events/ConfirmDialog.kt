package events

/** Bus event: a confirmation changed the batch's days (the attendance date strip is rebuilt on return). */
class ConfirmDialog
