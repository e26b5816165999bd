package notice

import app.mvp.MvpView

/** The screen of an announcement history presenter ([NoticeHistoryView]). */
interface NoticeHistoryMvpView : MvpView
