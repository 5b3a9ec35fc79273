package app.events

/** Posted by the Daily tab when it is created; the home screen then refreshes the Daily tab's red dot. */
class HomeDailyNotifyEvent
