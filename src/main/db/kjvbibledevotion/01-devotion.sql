-- Daily devotions: one row per day of the cycle (ids 1..21); verses are in the built-in text
-- (book_id is the 0-based canon id: Ruth 7, Jonah 31, Philippians 49, James 58).
CREATE TABLE tb_daily_devotion (id INTEGER PRIMARY KEY, book_id INTEGER, chapter_id INTEGER, verse_id INTEGER, book_name TEXT, describe TEXT, devotion_title TEXT);
CREATE TABLE tb_tracking_read_bible (topic_name TEXT, reading_date TEXT, reading_time TEXT, tracking_action TEXT);
INSERT INTO tb_daily_devotion VALUES
(1, 7, 1, 16, 'Ruth', 'Ruth chose to stay when leaving was easier. Faithfulness is often a quiet decision made again each morning. Whom will you stand beside today?', 'Choosing to Stay'),
(2, 7, 2, 12, 'Ruth', 'Ruth''s work in the fields went unseen by most, but not by God. Your ordinary labour today is noticed and will not be wasted.', 'Work That Is Seen'),
(3, 7, 3, 11, 'Ruth', 'Ruth was known for her character long before she was known for her story. Let kindness be the reputation that walks ahead of you.', 'A Good Name'),
(4, 7, 4, 14, 'Ruth', 'Naomi came home empty and bitter, yet the women around her saw the Lord''s care. Let others speak hope over you when you cannot.', 'Not Left Alone'),
(5, 31, 2, 2, 'Jonah', 'Jonah prayed from the lowest place imaginable, and he was heard. No depth is too far for your voice to reach God.', 'Heard From the Depths'),
(6, 31, 2, 9, 'Jonah', 'Thanksgiving came before rescue. Give thanks today for what God has done, even while you wait for what he will do.', 'Thanks Before Rescue'),
(7, 49, 1, 6, 'Philippians', 'God does not abandon unfinished work. The places in you that still feel incomplete are in patient hands.', 'Unfinished Work'),
(8, 49, 2, 3, 'Philippians', 'Humility is not thinking less of yourself but thinking of others more. Look for one person to lift up today.', 'Lifting Others'),
(9, 49, 2, 13, 'Philippians', 'Even the desire to do good is a gift. Ask God to shape both your wishes and your steps.', 'Willing and Doing'),
(10, 49, 4, 4, 'Philippians', 'Paul wrote of joy from a prison cell. Joy in the Lord does not wait for easy circumstances.', 'Joy in Every Place'),
(11, 49, 4, 6, 'Philippians', 'Trade each worry for a prayer. Name your concerns to God one by one, and thank him as you go.', 'Worry Into Prayer'),
(12, 49, 4, 7, 'Philippians', 'God''s peace stands guard like a sentry over the heart. Rest inside that protection today.', 'Guarded by Peace'),
(13, 49, 4, 8, 'Philippians', 'What you dwell on shapes who you become. Choose one true and lovely thing to think on this day.', 'Thinking on Good Things'),
(14, 49, 4, 11, 'Philippians', 'Contentment is learned, a little at a time. Notice what is already enough in your life.', 'Learning Contentment'),
(15, 49, 4, 13, 'Philippians', 'This strength is not for every wish, but for every circumstance God leads you through. You will not face today alone.', 'Strength for Today'),
(16, 49, 4, 19, 'Philippians', 'God supplies need, not always want, and from riches that never run low. Bring him your real needs.', 'All Your Need'),
(17, 58, 1, 5, 'James', 'Wisdom is a gift God gives gladly and without scolding. Ask him plainly about the decision before you.', 'Ask for Wisdom'),
(18, 58, 1, 17, 'James', 'Every good thing in your day has come from the Father''s hand. Count three of those gifts tonight.', 'Good Gifts'),
(19, 58, 1, 19, 'James', 'Listening well is a way of loving well. In your next conversation, hear fully before you answer.', 'Swift to Hear'),
(20, 58, 4, 8, 'James', 'The distance between you and God is one step. Draw near, and find that he is already coming toward you.', 'Draw Near'),
(21, 58, 5, 16, 'James', 'Prayer for one another heals what isolation cannot. Share a burden with a trusted friend and pray together.', 'Praying Together');
