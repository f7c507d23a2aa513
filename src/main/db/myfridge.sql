-- The bundled database (src/main/assets/myfridge.db), which DatabaseHelper copies on first start.
-- Remake it with: rm -f src/main/assets/myfridge.db && sqlite3 src/main/assets/myfridge.db < src/main/db/myfridge.sql
PRAGMA user_version = 2;

CREATE TABLE category (id INTEGER PRIMARY KEY, name TEXT);
CREATE TABLE products (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, cat INTEGER DEFAULT 0, w TEXT,
  holodilnik BOOLEAN DEFAULT 0, holodilnik_sinonim BOOLEAN DEFAULT 0, favorite BOOLEAN DEFAULT 0,
  ignored_holodilnik BOOLEAN DEFAULT 0, blacklist BOOLEAN DEFAULT 0, blacklist_sinonim BOOLEAN DEFAULT 0,
  bucketlink BOOLEAN DEFAULT 0);
CREATE TABLE recipe_category (id INTEGER PRIMARY KEY, name TEXT, parent INTEGER DEFAULT 0, pic TEXT,
  count_my INTEGER DEFAULT 0);
CREATE TABLE recipe (id INTEGER PRIMARY KEY, name TEXT, text TEXT, time TEXT, complex INTEGER DEFAULT 0,
  pic TEXT, source TEXT, my_own BOOLEAN DEFAULT 0, cat_repice TEXT, short_description TEXT,
  main_str TEXT, basic_str TEXT, other_str TEXT);
-- the shopping list
CREATE TABLE shopping (id INTEGER PRIMARY KEY AUTOINCREMENT, n TEXT, w TEXT, shop BOOLEAN DEFAULT 0);

INSERT INTO category (id, name) VALUES (1, 'Молочные продукты'), (2, 'Мясо и птица'), (3, 'Овощи'),
  (4, 'Бакалея'), (5, 'Прочее');

INSERT INTO products (name, cat) VALUES
  ('Молоко', 1), ('Сливочное масло', 1), ('Сметана', 1), ('Творог', 1), ('Сыр', 1),
  ('Курица', 2), ('Куриное филе', 2), ('Говядина', 2), ('Свинина', 2), ('Фарш', 2),
  ('Картофель', 3), ('Морковь', 3), ('Лук репчатый', 3), ('Капуста', 3), ('Свёкла', 3), ('Чеснок', 3),
  ('Мука', 4), ('Сахар', 4), ('Соль', 4), ('Рис', 4),
  ('Яйца', 5), ('Растительное масло', 5),
  -- misspelt rows that the first start deletes (LauncherActivity)
  ('семечки подсолнечные 29ые', 5), ('масло из 4градных косточек', 5);

INSERT INTO recipe_category (id, name, parent, pic) VALUES
  (1, 'Первые блюда', 0, 'c1'), (2, 'Вторые блюда', 0, 'c2'), (3, 'Выпечка', 0, 'c3'), (108, 'Гарниры', 0, 'c108'),
  (11, 'Супы', 1, 'c1'), (12, 'Борщи', 1, 'c1'),
  (21, 'Из птицы', 2, 'c2'), (22, 'Из мяса', 2, 'c2'), (23, 'Из яиц', 2, 'c2'),
  (31, 'Блины и оладьи', 3, 'c3');

INSERT INTO recipe (id, name, text, time, complex, pic, source, cat_repice, short_description, main_str, basic_str, other_str) VALUES
  (2201, 'Куриный суп', 'Курицу залить водой и варить 30 минут. Добавить картофель, морковь и лук, варить до готовности, посолить.',
   '1 час', 0, NULL, 'https://ru.wikipedia.org/wiki/Куриный_суп', '[11, 1]', 'Картофель,Морковь,Лук репчатый,Курица',
   '[{"n":"Курица","w":"500 г"}]',
   '[{"n":"Картофель","w":"3 шт"},{"n":"Морковь","w":"1 шт"},{"n":"Лук репчатый","w":"1 шт"}]',
   '[{"n":"Соль","w":"по вкусу"}]'),
  (2202, 'Борщ', 'Сварить бульон из говядины. Добавить свёклу, капусту, картофель, морковь и лук. В конце положить чеснок и посолить.',
   '2 часа', 2, '2s102', NULL, '[12, 1]', 'Картофель,Морковь,Лук репчатый,Говядина,Свёкла,Капуста',
   '[{"n":"Говядина","w":"400 г"},{"n":"Свёкла","w":"1 шт"},{"n":"Капуста","w":"300 г"}]',
   '[{"n":"Картофель","w":"3 шт"},{"n":"Морковь","w":"1 шт"},{"n":"Лук репчатый","w":"1 шт"}]',
   '[{"n":"Чеснок","w":"2 зубчика"},{"n":"Соль","w":"по вкусу"}]'),
  (2203, 'Курица с рисом', 'Обжарить филе с луком и морковью, добавить рис и воду, тушить 20 минут.',
   '40 мин', 1, '2s103', NULL, '[21, 2]', 'Лук репчатый,Морковь,Куриное филе,Рис',
   '[{"n":"Куриное филе","w":"400 г"},{"n":"Рис","w":"200 г"}]',
   '[{"n":"Лук репчатый","w":"1 шт"},{"n":"Морковь","w":"1 шт"}]',
   '[{"n":"Соль","w":"по вкусу"},{"n":"Растительное масло","w":"2 ст. л."}]'),
  (2204, 'Картофельное пюре', 'Картофель отварить, слить воду, добавить горячее молоко и масло, размять.',
   '30 мин', 0, '2s104', NULL, '[108]', 'Молоко,Сливочное масло,Картофель',
   '[{"n":"Картофель","w":"1 кг"}]',
   '[{"n":"Молоко","w":"200 мл"},{"n":"Сливочное масло","w":"50 г"}]',
   '[{"n":"Соль","w":"по вкусу"}]'),
  (2205, 'Блины', 'Смешать яйца, молоко, сахар и муку. Жарить на горячей сковороде с двух сторон.',
   '45 мин', 1, '2s105', NULL, '[31, 3]', 'Сахар,Мука,Молоко,Яйца',
   '[{"n":"Мука","w":"200 г"},{"n":"Молоко","w":"500 мл"},{"n":"Яйца","w":"2 шт"}]',
   '[{"n":"Сахар","w":"1 ст. л."}]',
   '[{"n":"Соль","w":"щепотка"},{"n":"Растительное масло","w":"1 ст. л."}]'),
  (2864, 'Котлеты', 'Фарш смешать с луком, яйцом и чесноком, посолить. Сформовать котлеты и обжарить.',
   '50 мин', 2, NULL, NULL, '[22, 2]', 'Лук репчатый,Яйца,Чеснок,Фарш',
   '[{"n":"Фарш","w":"500 г","r":[{"n":"Говядина"},{"n":"Свинина"}]}]',
   '[{"n":"Лук репчатый","w":"1 шт"},{"n":"Яйца","w":"1 шт"},{"n":"Чеснок","w":"1 зубчик"}]',
   '[{"n":"Соль","w":"по вкусу"}]');
