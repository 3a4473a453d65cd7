-- Book names for audio: book_id is the 0-based canon id (Book.bookId), book_short_name the audio
-- API's book code, for the books of the built-in text.
CREATE TABLE tb_chapter_name (book_id INTEGER PRIMARY KEY, book_short_name TEXT, book_full_name TEXT);
INSERT INTO tb_chapter_name VALUES (7, 'RUT', 'Ruth');
INSERT INTO tb_chapter_name VALUES (31, 'JON', 'Jonah');
INSERT INTO tb_chapter_name VALUES (49, 'PHP', 'Philippians');
INSERT INTO tb_chapter_name VALUES (58, 'JAS', 'James');
