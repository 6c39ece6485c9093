-- Sample of the Global species list (Rodis_Android_ITIS.sqlite): keys contain "ITIS" and carry
-- the TSN. Groups with keys starting X are hidden by the app.
CREATE TABLE RODIS_GROUP(Rodis_Group_Key TEXT PRIMARY KEY NOT NULL,Rodis_Group_Name TEXT);
CREATE TABLE RODIS_SUBGROUP(Rodis_Subgroup_Key TEXT PRIMARY KEY NOT NULL,Rodis_Subgroup_Name VARCHAR NOT NULL,Rodis_Group_Key TEXT);
CREATE TABLE RODIS_TAXON(Taxonomic_Key TEXT PRIMARY KEY NOT NULL,TSN INTEGER,Scientific_Name VARCHAR NOT NULL,Attribute VARCHAR,Authority VARCHAR,Common_Names_English VARCHAR,Rank VARCHAR,Rank_Sequence INTEGER,Rodis_Group_Key TEXT,Rodis_Subgroup_Key TEXT);
CREATE INDEX Rodis_Group_idx ON RODIS_TAXON(Rodis_Group_Key,Rodis_Subgroup_Key);
CREATE TABLE Rodis_Synonym(Taxonomic_Key TEXT NOT NULL,Synonym_Key TEXT NOT NULL,Synonym VARCHAR NOT NULL,Language VARCHAR,PRIMARY KEY (Taxonomic_Key,Synonym_Key));
INSERT INTO RODIS_GROUP VALUES
('G01','Birds'),('G02','Mammals'),('G03','Amphibians'),('G04','Insects, etc (Hexapoda)'),
('G05','Plants - vascular plants'),('G06','Fungi and lichens'),('X01','Unassigned');
INSERT INTO RODIS_SUBGROUP VALUES
('G01S01','Thrushes and chats','G01'),('G01S02','Tits and chickadees','G01'),('G01S03','Birds of prey','G01'),
('G02S01','Deer','G02'),('G02S02','Bats','G02'),('G02S03','Carnivores','G02'),
('G03S01','Frogs and toads','G03'),('G03S02','Newts and salamanders','G03'),
('G04S01','Butterflies','G04'),('G04S02','Beetles','G04'),('G04S03','Bees','G04'),
('G05S01','Trees','G05'),('G05S02','Flowering herbs','G05'),('G06S01','Mushrooms','G06'),
('X01S01','Unassigned','X01');
INSERT INTO RODIS_TAXON VALUES
('ITIS900001',900001,'Turdus migratorius',NULL,'Linnaeus, 1766','American Robin','Species',300,'G01','G01S01'),
('ITIS900002',900002,'Turdus merula',NULL,'Linnaeus, 1758','Eurasian Blackbird','Species',300,'G01','G01S01'),
('ITIS900003',900003,'Poecile atricapillus',NULL,'(Linnaeus, 1766)','Black-capped Chickadee','Species',300,'G01','G01S02'),
('ITIS900004',900004,'Haliaeetus leucocephalus',NULL,'(Linnaeus, 1766)','Bald Eagle','Species',300,'G01','G01S03'),
('ITIS900005',900005,'Falco peregrinus',NULL,'Tunstall, 1771','Peregrine Falcon','Species',300,'G01','G01S03'),
('ITIS900006',900006,'Odocoileus virginianus',NULL,'(Zimmermann, 1780)','White-tailed Deer','Species',300,'G02','G02S01'),
('ITIS900007',900007,'Alces alces',NULL,'(Linnaeus, 1758)','Moose, Elk','Species',300,'G02','G02S01'),
('ITIS900008',900008,'Myotis lucifugus',NULL,'(Le Conte, 1831)','Little Brown Bat','Species',300,'G02','G02S02'),
('ITIS900009',900009,'Ursus arctos',NULL,'Linnaeus, 1758','Brown Bear, Grizzly Bear','Species',300,'G02','G02S03'),
('ITIS900010',900010,'Lithobates catesbeianus',NULL,'(Shaw, 1802)','American Bullfrog','Species',300,'G03','G03S01'),
('ITIS900011',900011,'Ambystoma tigrinum',NULL,'(Green, 1825)','Tiger Salamander','Species',300,'G03','G03S02'),
('ITIS900012',900012,'Danaus plexippus',NULL,'(Linnaeus, 1758)','Monarch','Species',300,'G04','G04S01'),
('ITIS900013',900013,'Coccinella septempunctata',NULL,'Linnaeus, 1758','Seven-spotted Lady Beetle','Species',300,'G04','G04S02'),
('ITIS900014',900014,'Apis mellifera',NULL,'Linnaeus, 1758','Honey Bee, Western Honey Bee','Species',300,'G04','G04S03'),
('ITIS900015',900015,'Quercus alba',NULL,'L.','White Oak','Species',300,'G05','G05S01'),
('ITIS900016',900016,'Acer saccharum',NULL,'Marshall','Sugar Maple','Species',300,'G05','G05S01'),
('ITIS900017',900017,'Sequoia sempervirens',NULL,'(D. Don) Endl.','Coast Redwood','Species',300,'G05','G05S01'),
('ITIS900018',900018,'Helianthus annuus',NULL,'L.','Common Sunflower','Species',300,'G05','G05S02'),
('ITIS900019',900019,'Amanita muscaria',NULL,'(L.) Lam.','Fly Agaric','Species',300,'G06','G06S01');
INSERT INTO Rodis_Synonym VALUES
('ITIS900001','ITIS910001','American Robin','English'),
('ITIS900002','ITIS910002','Eurasian Blackbird','English'),
('ITIS900003','ITIS910003','Black-capped Chickadee','English'),
('ITIS900003','ITIS910004','Parus atricapillus','Latin'),
('ITIS900004','ITIS910005','Bald Eagle','English'),
('ITIS900005','ITIS910006','Peregrine Falcon','English'),
('ITIS900006','ITIS910007','White-tailed Deer','English'),
('ITIS900007','ITIS910008','Moose','English'),
('ITIS900007','ITIS910009','Elk','English'),
('ITIS900008','ITIS910010','Little Brown Bat','English'),
('ITIS900009','ITIS910011','Brown Bear','English'),
('ITIS900009','ITIS910012','Grizzly Bear','English'),
('ITIS900010','ITIS910013','American Bullfrog','English'),
('ITIS900010','ITIS910014','Rana catesbeiana','Latin'),
('ITIS900011','ITIS910015','Tiger Salamander','English'),
('ITIS900012','ITIS910016','Monarch','English'),
('ITIS900013','ITIS910017','Seven-spotted Lady Beetle','English'),
('ITIS900014','ITIS910018','Honey Bee','English'),
('ITIS900014','ITIS910019','Western Honey Bee','English'),
('ITIS900015','ITIS910020','White Oak','English'),
('ITIS900016','ITIS910021','Sugar Maple','English'),
('ITIS900017','ITIS910022','Coast Redwood','English'),
('ITIS900018','ITIS910023','Common Sunflower','English'),
('ITIS900019','ITIS910024','Fly Agaric','English');
