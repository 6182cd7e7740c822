-- The bundled lesson data: the build turns this file into the SQLite asset SpokenEnglishBangla.
CREATE TABLE Categories_C (id INTEGER PRIMARY KEY, category2 TEXT, title TEXT);
INSERT INTO Categories_C VALUES (1, 'Level 1', 'Greeting a friend');
INSERT INTO Categories_C VALUES (2, 'Level 1', 'At the market');
INSERT INTO Categories_C VALUES (3, 'Level 2', 'Asking the way');
INSERT INTO Categories_C VALUES (4, 'Level 2', 'At the doctor');

CREATE TABLE Conversation (category2 INTEGER, seq INTEGER, content TEXT, url TEXT);
INSERT INTO Conversation VALUES (1, 1, 'Greeting a friend<br>বন্ধুকে শুভেচ্ছা', 'https://audio.example.com/conversation/c1_1.mp3');
INSERT INTO Conversation VALUES (1, 2, 'A: Hello, how are you?<br>কঃ হ্যালো, তুমি কেমন আছ?', 'https://audio.example.com/conversation/c1_2.mp3');
INSERT INTO Conversation VALUES (1, 3, 'B: I am fine, thank you.<br>খঃ আমি ভালো আছি, ধন্যবাদ।', 'https://audio.example.com/conversation/c1_3.mp3');
INSERT INTO Conversation VALUES (1, 4, 'A: Nice to see you.<br>কঃ তোমাকে দেখে ভালো লাগল।', 'https://audio.example.com/conversation/c1_4.mp3');
INSERT INTO Conversation VALUES (2, 1, 'At the market<br>বাজারে', 'https://audio.example.com/conversation/c2_1.mp3');
INSERT INTO Conversation VALUES (2, 2, 'A: How much is this?<br>কঃ এটার দাম কত?', 'https://audio.example.com/conversation/c2_2.mp3');
INSERT INTO Conversation VALUES (2, 3, 'B: It is fifty taka.<br>খঃ এটা পঞ্চাশ টাকা।', 'https://audio.example.com/conversation/c2_3.mp3');
INSERT INTO Conversation VALUES (3, 1, 'Asking the way<br>পথ জিজ্ঞাসা', 'https://audio.example.com/conversation/c3_1.mp3');
INSERT INTO Conversation VALUES (3, 2, 'A: Where is the station?<br>কঃ স্টেশন কোথায়?', 'https://audio.example.com/conversation/c3_2.mp3');
INSERT INTO Conversation VALUES (3, 3, 'B: Go straight ahead.<br>খঃ সোজা সামনে যান।', 'https://audio.example.com/conversation/c3_3.mp3');
INSERT INTO Conversation VALUES (4, 1, 'At the doctor<br>ডাক্তারের কাছে', 'https://audio.example.com/conversation/c4_1.mp3');
INSERT INTO Conversation VALUES (4, 2, 'A: I have a fever.<br>কঃ আমার জ্বর হয়েছে।', 'https://audio.example.com/conversation/c4_2.mp3');
INSERT INTO Conversation VALUES (4, 3, 'B: Take this medicine.<br>খঃ এই ওষুধটা খান।', 'https://audio.example.com/conversation/c4_3.mp3');

CREATE TABLE category (id INTEGER PRIMARY KEY, Favorite TEXT);
INSERT INTO category VALUES (1, '0');
INSERT INTO category VALUES (2, '0');
INSERT INTO category VALUES (3, '0');
INSERT INTO category VALUES (4, '0');

CREATE TABLE Categories (CatID INTEGER PRIMARY KEY, CatName TEXT);
INSERT INTO Categories VALUES (1, 'Greetings');
INSERT INTO Categories VALUES (2, 'Travel');

CREATE TABLE Phrases (CatID INTEGER, Phrase TEXT, NormalAudio TEXT);
INSERT INTO Phrases VALUES (1, 'Good morning<br>সুপ্রভাত', 'https://audio.example.com/phrases/good_morning.mp3');
INSERT INTO Phrases VALUES (1, 'See you later<br>পরে দেখা হবে', 'https://audio.example.com/phrases/see_you_later.mp3');
INSERT INTO Phrases VALUES (2, 'Where is the bus stop?<br>বাস স্টপ কোথায়?', 'https://audio.example.com/phrases/where_is_the_bus_stop.mp3');
INSERT INTO Phrases VALUES (2, 'I need a ticket<br>আমার একটা টিকিট দরকার', 'https://audio.example.com/phrases/i_need_a_ticket.mp3');
INSERT INTO Phrases VALUES (99, 'After you<br>আপনি আগে যান', 'https://audio.example.com/phrases/after_you.mp3');
INSERT INTO Phrases VALUES (99, 'Be careful<br>সাবধানে থাকুন', 'https://audio.example.com/phrases/be_careful.mp3');

CREATE TABLE Words (CatID INTEGER, Word TEXT, AudioURL TEXT);
INSERT INTO Words VALUES (1, 'Hello<br>হ্যালো', 'https://audio.example.com/words/hello.mp3');
INSERT INTO Words VALUES (1, 'Friend<br>বন্ধু', 'https://audio.example.com/words/friend.mp3');
INSERT INTO Words VALUES (2, 'Road<br>রাস্তা', 'https://audio.example.com/words/road.mp3');
INSERT INTO Words VALUES (2, 'Train<br>ট্রেন', 'https://audio.example.com/words/train.mp3');
INSERT INTO Words VALUES (99, 'Apple<br>আপেল', 'https://audio.example.com/words/apple.mp3');
INSERT INTO Words VALUES (99, 'Book<br>বই', 'https://audio.example.com/words/book.mp3');
