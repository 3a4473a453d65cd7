-- Daily reading plan: chapters of the built-in text for each day; DailyReadingPlanActivity
-- picks today's day as the devotions do (day count wrapped into the 8 days).
CREATE TABLE tb_reading_plan (id INTEGER PRIMARY KEY, day INTEGER, book_id INTEGER, chapter_id INTEGER, book_name TEXT);
INSERT INTO tb_reading_plan VALUES (1, 1, 7, 1, 'Ruth');
INSERT INTO tb_reading_plan VALUES (2, 1, 49, 1, 'Philippians');
INSERT INTO tb_reading_plan VALUES (3, 2, 7, 2, 'Ruth');
INSERT INTO tb_reading_plan VALUES (4, 2, 49, 2, 'Philippians');
INSERT INTO tb_reading_plan VALUES (5, 3, 7, 3, 'Ruth');
INSERT INTO tb_reading_plan VALUES (6, 3, 49, 3, 'Philippians');
INSERT INTO tb_reading_plan VALUES (7, 4, 7, 4, 'Ruth');
INSERT INTO tb_reading_plan VALUES (8, 4, 49, 4, 'Philippians');
INSERT INTO tb_reading_plan VALUES (9, 5, 31, 1, 'Jonah');
INSERT INTO tb_reading_plan VALUES (10, 5, 58, 1, 'James');
INSERT INTO tb_reading_plan VALUES (11, 6, 31, 2, 'Jonah');
INSERT INTO tb_reading_plan VALUES (12, 6, 58, 2, 'James');
INSERT INTO tb_reading_plan VALUES (13, 7, 31, 3, 'Jonah');
INSERT INTO tb_reading_plan VALUES (14, 7, 58, 3, 'James');
INSERT INTO tb_reading_plan VALUES (15, 8, 31, 4, 'Jonah');
INSERT INTO tb_reading_plan VALUES (16, 8, 58, 4, 'James');
INSERT INTO tb_reading_plan VALUES (17, 8, 58, 5, 'James');
