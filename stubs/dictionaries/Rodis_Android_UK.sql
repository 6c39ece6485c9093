-- Sample of the UK species list (Rodis_Android_UK.sqlite): keys in the NBN taxon version key
-- form (no "ITIS", no "CUSTOM"), no TSN. Groups with keys starting X are hidden by the app.
CREATE TABLE RODIS_GROUP(Rodis_Group_Key TEXT PRIMARY KEY NOT NULL,Rodis_Group_Name TEXT);
CREATE TABLE RODIS_SUBGROUP(Rodis_Subgroup_Key TEXT PRIMARY KEY NOT NULL,Rodis_Subgroup_Name VARCHAR NOT NULL,Rodis_Group_Key TEXT);
CREATE TABLE RODIS_TAXON(Taxonomic_Key TEXT PRIMARY KEY NOT NULL,TSN INTEGER,Scientific_Name VARCHAR NOT NULL,Attribute VARCHAR,Authority VARCHAR,Common_Names_English VARCHAR,Rank VARCHAR,Rank_Sequence INTEGER,Rodis_Group_Key TEXT,Rodis_Subgroup_Key TEXT);
CREATE INDEX Rodis_Group_idx ON RODIS_TAXON(Rodis_Group_Key,Rodis_Subgroup_Key);
CREATE TABLE Rodis_Synonym(Taxonomic_Key TEXT NOT NULL,Synonym_Key TEXT NOT NULL,Synonym VARCHAR NOT NULL,Language VARCHAR,PRIMARY KEY (Taxonomic_Key,Synonym_Key));
INSERT INTO RODIS_GROUP VALUES
('G01','Birds'),('G02','Mammals'),('G03','Amphibians'),('G04','Insects, etc (Hexapoda)'),
('G05','Plants - vascular plants'),('X01','Unassigned');
INSERT INTO RODIS_SUBGROUP VALUES
('G01S01','Thrushes and chats','G01'),('G01S02','Tits','G01'),('G01S03','Birds of prey','G01'),
('G02S01','Deer','G02'),('G02S02','Bats','G02'),('G02S03','Carnivores','G02'),
('G03S01','Frogs and toads','G03'),('G03S02','Newts','G03'),
('G04S01','Butterflies','G04'),('G04S02','Beetles','G04'),('G04S03','Bees','G04'),
('G05S01','Trees','G05'),('G05S02','Flowering herbs','G05'),('X01S01','Unassigned','X01');
INSERT INTO RODIS_TAXON VALUES
('NBNSYS0000000001',NULL,'Turdus merula',NULL,'Linnaeus, 1758','Blackbird','Species',300,'G01','G01S01'),
('NBNSYS0000000002',NULL,'Turdus philomelos',NULL,'C.L. Brehm, 1831','Song Thrush','Species',300,'G01','G01S01'),
('NBNSYS0000000003',NULL,'Erithacus rubecula',NULL,'(Linnaeus, 1758)','Robin, European Robin','Species',300,'G01','G01S01'),
('NBNSYS0000000004',NULL,'Cyanistes caeruleus',NULL,'(Linnaeus, 1758)','Blue Tit','Species',300,'G01','G01S02'),
('NBNSYS0000000005',NULL,'Parus major',NULL,'Linnaeus, 1758','Great Tit','Species',300,'G01','G01S02'),
('NBNSYS0000000006',NULL,'Buteo buteo',NULL,'(Linnaeus, 1758)','Buzzard, Common Buzzard','Species',300,'G01','G01S03'),
('NBNSYS0000000007',NULL,'Falco tinnunculus',NULL,'Linnaeus, 1758','Kestrel','Species',300,'G01','G01S03'),
('NBNSYS0000000008',NULL,'Capreolus capreolus',NULL,'(Linnaeus, 1758)','Roe Deer','Species',300,'G02','G02S01'),
('NBNSYS0000000009',NULL,'Cervus elaphus',NULL,'Linnaeus, 1758','Red Deer','Species',300,'G02','G02S01'),
('NBNSYS0000000010',NULL,'Pipistrellus pipistrellus',NULL,'(Schreber, 1774)','Common Pipistrelle','Species',300,'G02','G02S02'),
('NBNSYS0000000011',NULL,'Meles meles',NULL,'(Linnaeus, 1758)','Badger','Species',300,'G02','G02S03'),
('NBNSYS0000000012',NULL,'Vulpes vulpes',NULL,'(Linnaeus, 1758)','Red Fox, Fox','Species',300,'G02','G02S03'),
('NBNSYS0000000013',NULL,'Rana temporaria',NULL,'Linnaeus, 1758','Common Frog','Species',300,'G03','G03S01'),
('NBNSYS0000000014',NULL,'Bufo bufo',NULL,'(Linnaeus, 1758)','Common Toad','Species',300,'G03','G03S01'),
('NBNSYS0000000015',NULL,'Lissotriton vulgaris',NULL,'(Linnaeus, 1758)','Smooth Newt','Species',300,'G03','G03S02'),
('NBNSYS0000000016',NULL,'Triturus cristatus',NULL,'(Laurenti, 1768)','Great Crested Newt','Species',300,'G03','G03S02'),
('NBNSYS0000000017',NULL,'Aglais io',NULL,'(Linnaeus, 1758)','Peacock','Species',300,'G04','G04S01'),
('NBNSYS0000000018',NULL,'Pieris brassicae',NULL,'(Linnaeus, 1758)','Large White','Species',300,'G04','G04S01'),
('NBNSYS0000000019',NULL,'Coccinella septempunctata',NULL,'Linnaeus, 1758','7-spot Ladybird','Species',300,'G04','G04S02'),
('NBNSYS0000000020',NULL,'Lucanus cervus',NULL,'(Linnaeus, 1758)','Stag Beetle','Species',300,'G04','G04S02'),
('NBNSYS0000000021',NULL,'Bombus terrestris',NULL,'(Linnaeus, 1758)','Buff-tailed Bumblebee','Species',300,'G04','G04S03'),
('NBNSYS0000000022',NULL,'Apis mellifera',NULL,'Linnaeus, 1758','Honey Bee','Species',300,'G04','G04S03'),
('NBNSYS0000000023',NULL,'Quercus robur',NULL,'L.','Pedunculate Oak, English Oak','Species',300,'G05','G05S01'),
('NBNSYS0000000024',NULL,'Fraxinus excelsior',NULL,'L.','Ash','Species',300,'G05','G05S01'),
('NBNSYS0000000025',NULL,'Bellis perennis',NULL,'L.','Daisy','Species',300,'G05','G05S02'),
('NBNSYS0000000026',NULL,'Taraxacum officinale','agg.',NULL,NULL,'Species aggregate',290,'G05','G05S02');
INSERT INTO Rodis_Synonym VALUES
('NBNSYS0000000001','NBNSYS0000100001','Blackbird','English'),
('NBNSYS0000000001','NBNSYS0000100002','Common Blackbird','English'),
('NBNSYS0000000002','NBNSYS0000100003','Song Thrush','English'),
('NBNSYS0000000002','NBNSYS0000100004','Turdus ericetorum','Latin'),
('NBNSYS0000000003','NBNSYS0000100005','Robin','English'),
('NBNSYS0000000003','NBNSYS0000100006','European Robin','English'),
('NBNSYS0000000004','NBNSYS0000100007','Blue Tit','English'),
('NBNSYS0000000004','NBNSYS0000100008','Parus caeruleus','Latin'),
('NBNSYS0000000005','NBNSYS0000100009','Great Tit','English'),
('NBNSYS0000000006','NBNSYS0000100010','Buzzard','English'),
('NBNSYS0000000006','NBNSYS0000100011','Common Buzzard','English'),
('NBNSYS0000000007','NBNSYS0000100012','Kestrel','English'),
('NBNSYS0000000008','NBNSYS0000100013','Roe Deer','English'),
('NBNSYS0000000009','NBNSYS0000100014','Red Deer','English'),
('NBNSYS0000000010','NBNSYS0000100015','Common Pipistrelle','English'),
('NBNSYS0000000011','NBNSYS0000100016','Badger','English'),
('NBNSYS0000000012','NBNSYS0000100017','Red Fox','English'),
('NBNSYS0000000012','NBNSYS0000100018','Fox','English'),
('NBNSYS0000000013','NBNSYS0000100019','Common Frog','English'),
('NBNSYS0000000014','NBNSYS0000100020','Common Toad','English'),
('NBNSYS0000000015','NBNSYS0000100021','Smooth Newt','English'),
('NBNSYS0000000015','NBNSYS0000100022','Triturus vulgaris','Latin'),
('NBNSYS0000000016','NBNSYS0000100023','Great Crested Newt','English'),
('NBNSYS0000000017','NBNSYS0000100024','Peacock','English'),
('NBNSYS0000000017','NBNSYS0000100025','Inachis io','Latin'),
('NBNSYS0000000018','NBNSYS0000100026','Large White','English'),
('NBNSYS0000000019','NBNSYS0000100027','7-spot Ladybird','English'),
('NBNSYS0000000020','NBNSYS0000100028','Stag Beetle','English'),
('NBNSYS0000000021','NBNSYS0000100029','Buff-tailed Bumblebee','English'),
('NBNSYS0000000022','NBNSYS0000100030','Honey Bee','English'),
('NBNSYS0000000023','NBNSYS0000100031','Pedunculate Oak','English'),
('NBNSYS0000000023','NBNSYS0000100032','English Oak','English'),
('NBNSYS0000000024','NBNSYS0000100033','Ash','English'),
('NBNSYS0000000025','NBNSYS0000100034','Daisy','English');
