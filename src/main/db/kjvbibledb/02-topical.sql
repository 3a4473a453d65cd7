-- Topical verses (books of the built-in text; book_id 0-based, chapter and verse 1-based).
CREATE TABLE tb_topical_verses (id INTEGER PRIMARY KEY, topical_category TEXT NOT NULL, book_name TEXT NOT NULL, book_id INTEGER NOT NULL, chapter_id INTEGER NOT NULL, verse_id INTEGER NOT NULL);
INSERT INTO tb_topical_verses (topical_category, book_name, book_id, chapter_id, verse_id) VALUES
('Faith', 'James', 58, 1, 3),
('Faith', 'James', 58, 2, 17),
('Faith', 'Philippians', 49, 1, 6),
('Faithfulness', 'Ruth', 7, 1, 16),
('Faithfulness', 'Ruth', 7, 1, 17),
('Faithfulness', 'Ruth', 7, 3, 11),
('Prayer', 'Philippians', 49, 4, 6),
('Prayer', 'James', 58, 5, 16),
('Prayer', 'Jonah', 31, 2, 2),
('Joy', 'Philippians', 49, 4, 4),
('Joy', 'James', 58, 1, 2),
('Peace', 'Philippians', 49, 4, 7),
('Strength', 'Philippians', 49, 4, 13),
('Strength', 'James', 58, 1, 12),
('Wisdom', 'James', 58, 1, 5),
('Wisdom', 'James', 58, 1, 19),
('Mercy', 'Jonah', 31, 4, 2),
('Mercy', 'Ruth', 7, 2, 12);
